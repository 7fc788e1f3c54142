// Scripts of the parameter form's list of values (ParametersLOVRenderer, ParametersRenderer).

// The list's buttons do nothing until this script has loaded.
var _bi_blockInput = false;

// Splits an encoded item ("__v" value, "__i" index, or "__b(index) value") into its index and value.
function _getItemIndexAndValue(encoded)
{
  var o = new Object();
  var kind = encoded.substring(0, 3);
  var rest = encoded.substring(3);
  if (kind == "__v")
    o.value = rest;
  else if (kind == "__i")
    o.index = rest;
  else if (kind == "__b")
  {
    var close = rest.indexOf(")");
    o.index = rest.substring(1, close);
    o.value = rest.substring(close + 2);
  }
  return o;
}

// Quotes a value as the form's fields take it: 'it''s'. Reserved words, bare or quoted, stay as they are.
function _escapeSingleQ(value, keywords)
{
  if (value == (void 0) || value == null)
    return value;
  var bare = value;
  if (value.length > 1 && value.charAt(0) == "'" && value.charAt(value.length - 1) == "'")
    bare = value.substring(1, value.length - 1);
  for (var i = 0; keywords != null && i < keywords.length; i++)
  {
    if (keywords[i].toUpperCase() == value.toUpperCase() || keywords[i].toUpperCase() == bare.toUpperCase())
      return value;
  }
  return "'" + value.replace(/'/g, "''") + "'";
}
