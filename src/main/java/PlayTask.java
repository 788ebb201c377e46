public final class PlayTask implements Runnable {
    private final RepeatRequest request;

    public PlayTask(RepeatRequest request) {
        this.request = request;
    }

    /**
     * Both limits are checked before each send, so a count of zero sends nothing. An interrupt
     * during the pause ends the run.
     */
    public final void run() {
        try {
            // Repeats the request while the game screen is shown and the count allows it.
            for (int i = 0; i < this.request.repeatCount && GameCanvas.getRemaining() > 0; i++) {
                if (!(GameCanvas.activeScene instanceof GameScreen)) {
                    return;
                }
                Service.getInstance().sendRequest(this.request.requestId);
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
