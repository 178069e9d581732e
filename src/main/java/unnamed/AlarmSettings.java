/*
 * The wake-up alarm's settings: time, stream and weekdays, stored as JSON by AlarmRepository.
 * Weekdays follow Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday.
 */
package unnamed;

/**
 * Every field is final and no setter exists, so changing a setting means building a new instance,
 * for example through copyDefaults or withEnabled.
 */
public final class AlarmSettings {
    private final int hour;
    private final int minute;
    private final String streamUrl;
    private final boolean sunday;
    private final boolean monday;
    private final boolean tuesday;
    private final boolean wednesday;
    private final boolean thursday;
    private final boolean friday;
    private final boolean saturday;
    private final boolean enabled;

    /**
     * The values are stored exactly as given. Nothing here checks the ranges of hour or minute,
     * and streamUrl may be null.
     */
    public AlarmSettings(int hour, int minute, String streamUrl, boolean sunday, boolean monday, boolean tuesday,
            boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean enabled) {
        this.hour = hour;
        this.minute = minute;
        this.streamUrl = streamUrl;
        this.sunday = sunday;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.enabled = enabled;
    }

    /** A copy where each set bit of mask (bit 0 for hour ... bit 10 for enabled) keeps the source's value. */
    public static AlarmSettings copyDefaults(AlarmSettings source, int hour, int minute, String streamUrl, boolean sunday,
            boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday,
            boolean enabled, int mask) {
        // Each argument is picked by its own bit of mask, so a caller can keep some fields and
        // replace others in one call. For example, mask 3 (bits 0 and 1) keeps the source's hour
        // and minute and takes every other value from the arguments. Mask 0 ignores source
        // entirely.
        return new AlarmSettings(
                (mask & 1) != 0 ? source.hour : hour,
                (mask & 2) != 0 ? source.minute : minute,
                (mask & 4) != 0 ? source.streamUrl : streamUrl,
                (mask & 8) != 0 ? source.sunday : sunday,
                (mask & 16) != 0 ? source.monday : monday,
                (mask & 32) != 0 ? source.tuesday : tuesday,
                (mask & 64) != 0 ? source.wednesday : wednesday,
                (mask & 128) != 0 ? source.thursday : thursday,
                (mask & 256) != 0 ? source.friday : friday,
                (mask & 512) != 0 ? source.saturday : saturday,
                (mask & 1024) != 0 ? source.enabled : enabled);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The seven flags are put into an array so that dayOfWeek minus one picks the flag: 1 gives
     * sunday, 2 gives monday, and 7 gives saturday.
     */
    public boolean isEnabledOn(int dayOfWeek) {
        final boolean[] days = {sunday, monday, tuesday, wednesday, thursday, friday, saturday};
        // enabled is tested first, so a disabled alarm answers false for every day. A dayOfWeek
        // outside 1 to 7, such as 0 or 8, returns false before the array is read, so it never
        // throws.
        return enabled && dayOfWeek >= 1 && dayOfWeek <= 7 && days[dayOfWeek - 1];
    }

    /** The number of weekdays the alarm rings on, 0 while it is off. */
    public int getActiveCount() {
        // Walks the days 1 to 7 through isEnabledOn, so enabled and the range check are applied
        // the same way. With monday and friday set and enabled true the count is 2. With enabled
        // false it is 0 whatever the day flags say.
        int count = 0;
        for (int day = 1; day <= 7; day++) {
            if (isEnabledOn(day)) {
                count++;
            }
        }
        return count;
    }

    public AlarmSettings withEnabled(boolean value) {
        // Mask 1023 sets bits 0 through 9, so hour through saturday all come from this instance.
        // Only enabled takes the argument value. The zeros, null and false passed for the other
        // fields are therefore never used.
        return copyDefaults(this, 0, 0, null, false, false, false, false, false, false, false, value, 1023);
    }
}
