/* Stand-in for SyntaxHighlighter 3's shCore.js, which no registry here serves.
   SyntaxHighlighter.all() colours each pre block whose class names a brush ('brush: xml'). */
var SyntaxHighlighter = {
    brushes: {},

    escape: function (text) {
        return text.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
    },

    span: function (css, text) {
        return "<span class='" + css + "'>" + SyntaxHighlighter.escape(text) + '</span>';
    },

    all: function () {
        var blocks = document.getElementsByTagName('pre');
        for (var i = 0; i < blocks.length; i++) {
            var name = /brush:\s*([\w-]+)/.exec(blocks[i].className);
            var brush = name && SyntaxHighlighter.brushes[name[1]];
            if (brush) {
                blocks[i].innerHTML = brush(blocks[i].textContent);
                blocks[i].className += ' syntaxhighlighter';
            }
        }
    }
};
