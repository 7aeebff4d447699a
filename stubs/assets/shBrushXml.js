/* Stand-in for SyntaxHighlighter 3's shBrushXml.js, which no registry here serves.
   Colours the tags, attribute names, attribute values and comments of XML and HTML source. */
SyntaxHighlighter.brushes.xml = function (code) {
    var sh = SyntaxHighlighter;
    return code.replace(/(<!--[\s\S]*?-->)|(<[\/!?\w][^<>]*>?)|[^<]+|</g, function (text, comment, tag) {
        if (comment)
            return sh.span('comment', comment);
        if (!tag)
            return sh.escape(text);
        return tag.replace(/(^<[\/!?]?[^\s\/>]*|\/?>$)|(=\s*)("[^"]*"|'[^']*'|[^\s>]+)|([^\s=\/>]+)|[\s\S]/g,
            function (part, name, equals, value, attribute) {
                if (name)
                    return sh.span('tag', name);
                if (value)
                    return equals + sh.span('value', value);
                if (attribute)
                    return sh.span('attribute', attribute);
                return sh.escape(part);
            });
    });
};
