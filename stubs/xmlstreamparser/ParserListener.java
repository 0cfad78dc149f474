// Stands in for the xmlstreamparser library's ParserListener (the parser's callbacks); no registry serves it.
package xmlstreamparser;

public interface ParserListener {
    void prologEnd(Node node);

    void nodeStart(Node node);

    void nodeEnd(Node node);
}
