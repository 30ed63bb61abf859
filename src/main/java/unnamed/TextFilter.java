package unnamed;

public abstract class TextFilter {
    protected String name;

    public String getName() {
        return name;
    }

    public TextFilter(String name) {
        this.name = name;
    }

    /**
     * Decides whether text passes. Each subclass decides how to use isWhiteList.
     */
    public abstract boolean matches2(CharSequence text, boolean isWhiteList);
}
