package app.res.base;

/**
 * Base of the help pages, which fill the content area of a plain page.
 */
public class BaseHelpPage extends BasePage {
}
