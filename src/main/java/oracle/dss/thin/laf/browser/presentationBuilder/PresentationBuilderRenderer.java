/*
 * Renders the presentation builder wizard for a UI node by reading the PresentationBuilder bound
 * to the node's presentation-builder attribute and passing it to the inherited wizard rendering.
 * When no builder is bound, a default one is constructed. If that constructor throws a
 * ThinException, the error goes to the rendering context's error log and the wizard is rendered
 * with null.
 */
package oracle.dss.thin.laf.browser.presentationBuilder;

import java.io.IOException;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.presentationBuilder.PresentationBuilder;
import oracle.dss.thin.laf.browser.wizard.WizardRenderer;

public class PresentationBuilderRenderer extends WizardRenderer
    implements Renderer {
  public PresentationBuilderRenderer() {
  }

  public void render(RenderingContext rc, UINode uiNode) throws IOException {
    // get the associated Bean
    Object obj = uiNode.getAttributeValue(rc,
                                          BIConstants.PRESENTATION_BUILDER_ATTR);

    PresentationBuilder presentationBuilder = null;

    // Any attribute value that is not a PresentationBuilder, including null, is treated as unbound
    // and falls through to the default construction below.
    if (obj instanceof PresentationBuilder) {
      presentationBuilder = (PresentationBuilder) obj;
    }

    if (presentationBuilder == null) {
      try {
        presentationBuilder = new PresentationBuilder();
      } catch (ThinException te) {
        rc.getErrorLog().logError(te);
        te.printStackTrace();
      }
    }

    renderWizard(rc, uiNode, presentationBuilder);
  }
}
