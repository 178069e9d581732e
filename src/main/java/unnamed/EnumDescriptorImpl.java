package unnamed;

public final class EnumDescriptorImpl extends EnumDescriptor {
    public EnumDescriptorImpl(String str, int i, Class cls) {
        super(str, i, cls);
    }
}
