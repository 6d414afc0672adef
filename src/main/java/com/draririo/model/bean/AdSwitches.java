package com.draririo.model.bean;

/**
 * The switches of an ad, read from its bit mask.
 */
public class AdSwitches {

    public static final int DIRECT = 1;
    public static final int SOUND = 2;
    public static final int VIBRATE = 4;
    public static final int AUTO_DOWNLOAD = 8;
    public static final int DOWNLOAD = 16;
    public static final int CONFIRM = 32;

    /**
     * One switch of an ad.
     */
    public static class Switch {
        private final boolean enabled;

        public Switch(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final int bits;
    private Switch result;

    public AdSwitches(int bits) {
        this.bits = bits;
    }

    private Switch get(int bit) {
        return new Switch((bits & bit) != 0);
    }

    /** Clicks act at once, without asking. */
    public Switch getDirectSwitch() {
        return get(DIRECT);
    }

    public Switch getSoundSwitch() {
        return get(SOUND);
    }

    public Switch getVibrateSwitch() {
        return get(VIBRATE);
    }

    /** A push downloads its app by itself. */
    public Switch getAutoDownloadSwitch() {
        return get(AUTO_DOWNLOAD);
    }

    /** The finished download's notification stays until it is opened. */
    public Switch getDownloadSwitch() {
        return get(DOWNLOAD);
    }

    /** The ad asks before a download. */
    public Switch getConfirmSwitch() {
        return get(CONFIRM);
    }

    /** Whether a click on this ad is to be confirmed first, as AdClickChecker.check found it. */
    public Switch getResult() {
        return result;
    }

    public void setResult(Switch result) {
        this.result = result;
    }
}
