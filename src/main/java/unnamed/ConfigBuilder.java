/*
 * Builder over a wrapped message. Every mutator first calls ensureMutable and then forwards to the
 * instance field cast to MessageInternal, while the getters read through the same cast without
 * calling ensureMutable. Item and payload methods accept either finished objects or builders, and
 * a builder is built at the moment of the call. If instance is not a MessageInternal, every
 * forwarding method throws ClassCastException.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigBuilder extends BaseBuilder {
    /**
     * Each setter returns void, so calls cannot be chained.
     */
    public final void setEnabled(boolean z) {
        // The instance field is read only after ensureMutable returns, so if that call swaps the
        // instance, the write reaches the new object.
        ensureMutable();
        ((MessageInternal) this.instance).setEnabled(z);
    }

    public final void setName(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setName(s);
    }

    public final void setTimestamp(long value) {
        ensureMutable();
        ((MessageInternal) this.instance).setTimestamp(value);
    }

    public final void setCount(int i) {
        ensureMutable();
        ((MessageInternal) this.instance).setCount(i);
    }

    public final void setLabel(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setLabel(s);
    }

    public final void clearLabel() {
        ensureMutable();
        ((MessageInternal) this.instance).clearLabel();
    }

    public final void clearName() {
        ensureMutable();
        ((MessageInternal) this.instance).clearName();
    }

    public final void setSource(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setSource(s);
    }

    public final void setTarget(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setTarget(s);
    }

    public final void addAllItems(ArrayList list) {
        ensureMutable();
        ((MessageInternal) this.instance).addAllItems(list);
    }

    public final void setToken(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setToken(s);
    }

    public final void setLevel(int i) {
        ensureMutable();
        ((MessageInternal) this.instance).setLevel(i);
    }

    public final void clearItems() {
        ensureMutable();
        ((MessageInternal) this.instance).clearItems();
    }

    public final void setTag(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setTag(s);
    }

    public final void setDuration(long value) {
        ensureMutable();
        ((MessageInternal) this.instance).setDuration(value);
    }

    public final void setHost(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setHost(s);
    }

    public final void setPath(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setPath(s);
    }

    public final void setOffset(long value) {
        ensureMutable();
        ((MessageInternal) this.instance).setOffset(value);
    }

    /**
     * The result is a read-only view that reflects later changes to the underlying list; adding or
     * removing through it throws UnsupportedOperationException, so changes go through setItem,
     * addItemBuilder or removeItem.
     */
    public final List getItemList() {
        return Collections.unmodifiableList(((MessageInternal) this.instance).getItemList());
    }

    /**
     * Reads skip ensureMutable and see whatever the current instance holds.
     */
    public final int getItemCount() {
        return ((MessageInternal) this.instance).getItemCount();
    }

    public final Item getItem(int index) {
        return ((MessageInternal) this.instance).getItem(index);
    }

    public final void setItem(int index, Item item) {
        ensureMutable();
        ((MessageInternal) this.instance).setItem(index, item);
    }

    public final void setItemBuilder(int index, ItemBuilder entityBuilder) {
        // build() runs after ensureMutable and its result is cast to Item, so a builder that
        // produces anything else throws ClassCastException.
        ensureMutable();
        ((MessageInternal) this.instance).setItem(index, (Item) entityBuilder.build());
    }

    public final void addItemBuilder(ItemBuilder entityBuilder) {
        // Appends the built item, whereas setItemBuilder replaces the item at a given index.
        ensureMutable();
        ((MessageInternal) this.instance).addItem((Item) entityBuilder.build());
    }

    public final void removeItem(int i) {
        ensureMutable();
        ((MessageInternal) this.instance).removeItem(i);
    }

    public final void setPayload(PayloadBuilder entityBuilder) {
        // Follows the same build-then-cast order as the item methods, with the result cast to
        // Payload.
        ensureMutable();
        ((MessageInternal) this.instance).setPayload((Payload) entityBuilder.build());
    }

    public final void setExpiry(long value) {
        ensureMutable();
        ((MessageInternal) this.instance).setExpiry(value);
    }

    public final void clearExpiry() {
        ensureMutable();
        ((MessageInternal) this.instance).clearExpiry();
    }

    public final void setStartTime(long value) {
        ensureMutable();
        ((MessageInternal) this.instance).setStartTime(value);
    }

    public final void clearStartTime() {
        ensureMutable();
        ((MessageInternal) this.instance).clearStartTime();
    }

    public final void clearEndTime() {
        ensureMutable();
        ((MessageInternal) this.instance).clearEndTime();
    }

    public final void setModel() {
        String model = Build.MODEL;
        ensureMutable();
        ((MessageInternal) this.instance).setModel();
    }

    public final void setRegion(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setRegion(s);
    }

    public final void setQuality(int i) {
        ensureMutable();
        ((MessageInternal) this.instance).setQuality(i);
    }

    public final void setLocale(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setLocale(s);
    }

    public final String getLocale() {
        return ((MessageInternal) this.instance).getLocale();
    }

    public final void setVersion(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setVersion(s);
    }

    public final void setBrand(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setBrand(s);
    }

    public final void setSize(long value) {
        ensureMutable();
        ((MessageInternal) this.instance).setSize(value);
    }

    public final void setKey(String s) {
        ensureMutable();
        ((MessageInternal) this.instance).setKey(s);
    }

    public ConfigBuilder(ConfigSource configSource) {
        super(configSource);
    }
}
