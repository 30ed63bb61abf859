package unnamed;

import java.util.regex.Pattern;

public class RegexFilter extends TextFilter {
    private Pattern pattern;

    public RegexFilter(String name, String regex) {
        super(name);
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(CharSequence text, boolean isWhiteList) {
        // The whole text must match, not just part of it. isWhiteList is ignored here.
        return pattern.matcher(text).matches();
    }
}
