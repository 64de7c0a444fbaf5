package pw.bribenix.stalker.views;

/**
 * Row view whose content comes from an untyped item; setItem accepts any object, so callers decide
 * its shape.
 */
public interface TextItemView {
    void setItem(Object composed);
    String getText();
    void setText(String text);
}
