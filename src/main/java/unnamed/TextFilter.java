package unnamed;

import com.rengwuxian.materialedittext.validation.METValidator;

public abstract class TextFilter extends METValidator {
    protected String name;

    public String getName() {
        return name;
    }

    public TextFilter(String name) {
        // The name is the error message MaterialEditText shows when the text does not pass.
        super(name);
        this.name = name;
    }

    /**
     * Decides whether text passes. Each subclass decides how to use isWhiteList.
     */
    public abstract boolean isValid(CharSequence text, boolean isWhiteList);
}
