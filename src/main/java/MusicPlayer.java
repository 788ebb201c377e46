// Nhac nen: chi giu trang thai (khong co thiet bi am thanh that)
public final class MusicPlayer
{
    private static MusicPlayer instance;
    public boolean playing;
    public long startTime;
    public String currentFile;

    /**
     * Creates the one shared player on the first call and returns that same player on every later
     * call.
     */
    public static MusicPlayer getInstance() {
        if(instance == null) instance = new MusicPlayer();
        return instance;
    }

    public void play(String file, int loops) {
        if(!GameCanvas.soundEnabled) return;
        currentFile = file;
        playing = true;
        // Does nothing while sound is disabled. Otherwise it only records the file, sets playing
        // and stamps the start time.
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        // Clears playing only; currentFile and startTime keep their last values.
        playing = false;
    }
}
