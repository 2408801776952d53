// Stand-in for the novel SDK's internals: a book as handed to the guide screen.
package sdk.novel.core.book;

import java.io.Serializable;

public class BookInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String extra;
}
