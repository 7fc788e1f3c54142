/*
 * Shows one multi-select list per dimension on the query's edges, the measure dimension left out,
 * with the members of each dimension's default hierarchy indented by level and the ones its
 * current selection evaluates to preselected. On post, processComponentInput replaces each
 * dimension's selection in the shared QueryCustomizerContext with one member step of the posted
 * values, keeping the old selection's hierarchy. A dimension posted with no members sets the error
 * that validateNext then reports.
 */
package oracle.dss.thin.beans.queryBuilder;

import java.util.Arrays;
import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.ListBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.MessageComponentLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMember;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * The page choosing the members of each dimension on the query's edges, posted as "bi_mem", the
 * page's origin, "_" and the dimension; each dimension needs a member.
 */
public class RefineSelections extends QueryPage
{
  public RefineSelections()
  {
    setThinBeanName("rs");
  }

  public String getTitle()
  {
    return getResourceString("RefineSelectionsTitle");
  }

  public String getDescription()
  {
    return getResourceString("RefineSelectionsDescription");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    QueryCustomizerContext qc = getQueryCustomizerContext();
    String[] dims = qc.getDimensions();
    // Cleared before the loop, so an error only lasts until a post in which every dimension has
    // members.
    m_error = null;
    for (int i = 0; i < dims.length; i++)
    {
      String[] members = provider.getApplicationQueryParameterValues(fieldName(dims[i]));
      if (members == null)
      {
        // The other dimensions are still taken, so only the empty ones keep their earlier
        // selections.
        m_error = "ERR_REFINE_NOMEMBER";
        continue;
      }
      Selection selection = new Selection(dims[i]);
      // getSelection falls back to the query's selection, or a new query's default, so a hierarchy
      // is there even for a dimension never refined.
      selection.setHierarchy(qc.getSelection(dims[i]).getHierarchy());
      MemberStep step = new MemberStep(dims[i]);
      // Any earlier steps are dropped: the new selection holds only the posted members.
      step.setMembers(new Vector(Arrays.asList(members)));
      selection.addStep(step);
      qc.setSelection(selection);
    }
  }

  public boolean validateNext(QueryParameterProvider provider)
  {
    // Reads the error left by processComponentInput rather than checking the input again.
    return m_error == null;
  }

  public UINode getContentUINode(RenderingContext context)
  {
    QueryCustomizerContext qc = getQueryCustomizerContext();
    StackLayoutBean stack = createContent();
    MessageComponentLayoutBean layout = new MessageComponentLayoutBean();
    layout.setPromptWidth("10%");
    String[] dims = qc.getDimensions();
    for (int i = 0; i < dims.length; i++)
    {
      try
      {
        MDDimension dimension = qc.getMetadataManager().getDimensionByUniqueID(dims[i]);
        MDHierarchy hierarchy = dimension.getDefaultHierarchy();
        Vector chosen = qc.getSelection(dims[i]).evaluate(hierarchy);
        Vector members = hierarchy.getMembers();
        ListBean list = new ListBean(fieldName(dims[i]));
        list.setMultiple(true);
        for (int m = 0; m < members.size(); m++)
        {
          MDMember member = (MDMember)members.get(m);
          // Two non-breaking spaces per level of depth, so a member at depth 2 is indented by
          // four.
          String label = "\u00a0\u00a0".repeat(member.getLevel().getDepth())
                         + member.getMetadata(qc.getDisplayLabelType());
          // The member's value is what comes back under fieldName and goes into the member step.
          OptionBean option = new OptionBean(label, member.getValue());
          option.setSelected(chosen.contains(member));
          list.addOption(option);
        }
        layout.addIndexedChild(new InlineMessageBean(dimension.getLongLabel(), list));
      }
      catch (MetadataManagerException e)
      {
        // Only this dimension's list is left out; the loop goes on with the others.
        m_errorHandler.error(e, getClass().getName(), "getContentUINode");
      }
    }
    stack.addIndexedChild(layout);
    return stack;
  }

  private String fieldName(String dimension)
  {
    // With origin "w" and dimension "D" this gives "bi_memw_D", which is the name
    // processComponentInput reads back.
    return "bi_mem" + getEventOrigin() + "_" + dimension;
  }
}
