/* The thin beans' core script: the functions their renderers' scripts call. */

/* Fills the choice with one option per name, each posting the path at the same index. */
function populateChoice(choice, names, paths)
{
  if (!choice || !names)
    return;
  choice.options.length = 0;
  for (var i = 0; i < names.length; i++)
    choice.options[i] = new Option(names[i], paths[i]);
  if (choice.options.length > 0)
    choice.selectedIndex = 0;
}
