// Widget chat nhap lieu (kenh + ten nguoi nhan)
public final class ChatInput implements IActionListener {

    private static ChatInput instance;

    public ChatTextField chatField;
    public Button sendCommand;
    public Button closeCommand;
    public Button extraCommand;
    public boolean visible;
    private long lastSendTime;
    public String targetName;

    public ChatListener listener;

    public static ChatInput getInstance() {
        if(instance == null)
            return instance = new ChatInput();
        else
            return instance;
    }

    protected ChatInput() {
        lastSendTime = 0;
        this.visible = false;

        this.sendCommand = new Button(Texts.sendText, this, 8000, 1, GameCanvas.screenHeight- Screen.commandHeight +1);
        this.closeCommand = new Button(Texts.deleteText, this, 8001, GameCanvas.screenWidth- 53, GameCanvas.screenHeight- Screen.commandHeight +1);
        this.extraCommand = null;

        this.chatField = new ChatTextField();
        this.chatField.name = "chat";
        this.chatField.x = 16;
        this.chatField.width = GameMidlet.instance.getWidth() - 32;
        this.chatField.y = Screen.topY +2;
        this.chatField.focused = true;

        this.chatField.setMaxLength(40);
    }

    public final void open(int keyCode, ChatListener listener, String targetName) {
        this.closeCommand.text = Texts.closeText;
        this.targetName = targetName;
        this.chatField.handleKey(keyCode);
        if(!this.chatField.getText().equals("") && GameCanvas.activeDialog==null) {
            this.listener = listener;
            this.visible = true;
        }
        this.chatField.title = targetName;
    }
    public final void open(String targetName) {
        this.sendCommand.text = Texts.sendText;
        this.closeCommand.text = Texts.closeText;
        this.targetName = targetName;
        if(GameCanvas.activeDialog==null){
            this.visible = true;
            if(GameCanvas.hasPointer)
                this.chatField.openKeyboard();
        }
        this.chatField.title = targetName;
    }
    public final void paint(GameGraphics g) {
        if(visible) {
            this.chatField.paint(g);
        }
    }

    public final void perform(int actionID, Object p) {
        switch(actionID){
        case 8000:
            if(listener != null) {
                // Chong gui qua nhanh: toi da 1 tin moi giay
                long now = System.currentTimeMillis();
                if (now - lastSendTime < 1000) {
                    return; // qua nhanh, bo qua
                }
                lastSendTime = now;

                this.listener.onChatSend(this.chatField.getText(), targetName);
                this.chatField.setText("");
                this.closeCommand.text = Texts.closeText;
            }
            break;
        case 8001:
            this.chatField.deleteLastChar();
            if(this.chatField.getText().equals("")) {
                this.visible = false;
                if(listener != null)
                    this.listener.onChatCancel();
            }
            break;
        }
    }
}
