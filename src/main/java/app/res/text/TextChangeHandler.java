package app.res.text;

/**
 * A setting edited as text: getValue gives the text to show, setValue takes the edited text.
 */
public interface TextChangeHandler {
    String getValue();

    void setValue(String value);
}
