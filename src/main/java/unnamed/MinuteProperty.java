/*
 * Exposes a TimePickerState's minute as a property object whose get and set cast the receiver and
 * forward to getMinute and setMinute.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

public final class MinuteProperty extends MutablePropertyReference1Impl {
	public static final MinuteProperty minuteProperty = new MinuteProperty(TimePickerState.class, "minute", "getMinute()Ljava/lang/Integer;", 0);

	@Override
	public final Object get(Object obj) {
		return ((TimePickerState) obj).getMinute();
	}

	@Override
	public final void set(Object obj, Object obj2) {
		((TimePickerState) obj).setMinute((Integer) obj2);
	}

	public MinuteProperty(Class cls, String str, String str2, int i) {
		super(cls, str, str2, i);
	}
}
