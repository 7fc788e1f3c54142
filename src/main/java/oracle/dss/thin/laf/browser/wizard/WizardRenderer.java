/*
 * Builds the wizard view as a tree of layout beans under one StackLayoutBean and renders the tree
 * in a single call at the end. Every train link and button gets its onclick from getEventScript,
 * which posts a named event to the wizard's event source, or to whatever an EventTarget registered
 * for that event names. The page shown is the current page's child dialog when it has one, and
 * then the Back/Next/Finish/Cancel row is left out. A null wizard draws nothing.
 */
package oracle.dss.thin.laf.browser.wizard;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.wizard.BaseWizardPage;
import oracle.dss.thin.beans.wizard.Wizard;
import oracle.dss.thin.beans.wizard.WizardPage;

/**
 * Draws a wizard: its title, the train of its pages' titles (the other pages as links), the page
 * status, the current page (or the dialog it shows in its place) with its title and description,
 * and the Back, Next, Finish and Cancel buttons.
 */
public class WizardRenderer
{
  public void renderWizard(RenderingContext rc, UINode uiNode, Wizard wizard) throws IOException
  {
    if (wizard == null)
      return;
    StackLayoutBean stack = new StackLayoutBean();
    // The stack takes the node's ID, so the rendered wizard keeps the element's id.
    stack.setID(uiNode.getID());
    if (wizard.getTitle() != null)
      stack.addIndexedChild(new HeaderBean(wizard.getTitle()));

    FlowLayoutBean train = new FlowLayoutBean();
    for (int i = 0; i < wizard.getChildCount(); i++)
    {
      String title = ((WizardPage)wizard.getChild(i)).getTrainTitle();
      // A " > " separator precedes every title but the first.
      if (i > 0)
      {
        StyledTextBean step = new StyledTextBean();
        step.setText(" > ");
        train.addIndexedChild(step);
      }
      // Only the current page's title is plain text with the OraTrainCurrent class. Every other
      // title is a link posting bi_goto with its page index as "value"; for example, the third
      // page posts "2".
      if (i == wizard.getCurrentPageIndex())
      {
        StyledTextBean current = new StyledTextBean();
        current.setText(title);
        current.setStyleClass("OraTrainCurrent");
        train.addIndexedChild(current);
      }
      else
      {
        LinkBean link = new LinkBean();
        link.setText(title);
        link.setOnClick(getEventScript(rc, uiNode, wizard, "bi_goto", new String[][] {{"value", String.valueOf(i)}}));
        train.addIndexedChild(link);
      }
    }
    stack.addIndexedChild(train);

    UINode status = wizard.getPageStatusUINode(rc);
    if (status != null)
      stack.addIndexedChild(status);

    WizardPage page = wizard.getCurrentWizardPage();
    // A null current page gives no dialog and no content header, but the button row is still
    // drawn.
    BaseWizardPage dialog = page == null ? null : page.getChildDialog();
    WizardPage shown = dialog != null ? dialog : page;
    if (shown != null)
    {
      HeaderBean header = new HeaderBean(shown.getTitle());
      if (shown.getDescription() != null)
      {
        StyledTextBean description = new StyledTextBean();
        description.setText(shown.getDescription());
        header.addIndexedChild(description);
      }
      UINode content = shown.getContentUINode(rc);
      if (content != null)
        header.addIndexedChild(content);
      stack.addIndexedChild(header);
    }

    // a dialog brings its own buttons
    if (dialog == null)
    {
      FlowLayoutBean buttons = new FlowLayoutBean();
      // Back appears only past the first page, and Next only before the last. With 3 pages at
      // index 2, Back shows and Next does not. Finish depends on isFinishEnabled alone, and Cancel
      // is always added.
      if (wizard.getCurrentPageIndex() > 0)
        buttons.addIndexedChild(button(rc, uiNode, wizard, "WizardBack", "bi_back"));
      if (wizard.getCurrentPageIndex() < wizard.getChildCount() - 1)
        buttons.addIndexedChild(button(rc, uiNode, wizard, "WizardNext", "bi_next"));
      if (wizard.isFinishEnabled())
        buttons.addIndexedChild(button(rc, uiNode, wizard, "WizardFinish", "bi_finish"));
      buttons.addIndexedChild(button(rc, uiNode, wizard, "WizardCancel", "bi_cancel"));
      stack.addIndexedChild(buttons);
    }
    stack.render(rc);
  }

  /**
   * Labels the button with the wizard's resource string for the key and posts the event with no
   * extra parameters.
   */
  private static ButtonBean button(RenderingContext rc, UINode uiNode, Wizard wizard, String text, String event)
  {
    ButtonBean button = new ButtonBean(wizard.getResourceString(text));
    button.setOnClick(getEventScript(rc, uiNode, wizard, event, null));
    return button;
  }

  /**
   * The script posting the bean's event: "source" is the bean's event source and "bi_cPath" its
   * event origin, unless the target registered for the event names others; the target's extra
   * parameters and the given ones (plain values) are posted with it.
   */
  public static String getEventScript(RenderingContext rc, UINode uiNode, BaseThinBeanUI bean, String event,
                                      String[][] parameters)
  {
    EventTarget target = bean.getEventTarget(event);
    String source = bean.getEventSource();
    String path = bean.getEventOrigin();
    String destination = null;
    Dictionary extras = null;
    if (target != null)
    {
      // Each target field replaces its default only when non-null, so a target may redirect the
      // source and keep the bean's origin path.
      source = target.getThinBeanTarget() != null ? target.getThinBeanTarget() : source;
      path = target.getTargetChildPath() != null ? target.getTargetChildPath() : path;
      destination = target.getDestination();
      extras = target.getExtraEventParameters();
    }
    // Only these three values pass through literal, which quotes them; the caller's parameters and
    // the target's extras go in as they are.
    String[][] eventParameters = new String[][] {{"source", literal(source)}, {"bi_cPath", literal(path)},
                                                 {"event", literal(event)}};
    // The values array is sized for both groups. The given parameters fill the first slots, then
    // each extra takes one slot; for example, 1 parameter and 2 extras give 3 slots.
    int count = (parameters == null ? 0 : parameters.length) + (extras == null ? 0 : extras.size());
    String[][] values = new String[count][];
    int i = 0;
    for (; parameters != null && i < parameters.length; i++)
      values[i] = parameters[i];
    for (Enumeration e = extras == null ? null : extras.keys(); e != null && e.hasMoreElements(); i++)
    {
      Object key = e.nextElement();
      Object value = extras.get(key);
      // An extra whose value is null leaves a null slot instead of a name/value pair.
      values[i] = value == null ? null : new String[] {(String)key, value.toString()};
    }
    // The form is the one enclosing the node. The destination is the target's, or null when no
    // target is registered.
    return CaboUtils.getSubmitFormScript(rc, false, false, true, CaboUtils.getParentFormName(rc, uiNode),
                                         destination, null, eventParameters, values, false);
  }

  private static String literal(String value)
  {
    // Null stays null. Any other value is escaped by createStringLiteral and wrapped in single
    // quotes.
    return value == null ? null : "'" + CaboUtils.createStringLiteral(value) + "'";
  }
}
