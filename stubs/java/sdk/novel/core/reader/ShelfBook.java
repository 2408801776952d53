// Stand-in for the novel SDK's internals: a book as the shelf keeps it.
package sdk.novel.core.reader;

import sdk.novel.core.book.BookInfo;

public class ShelfBook {
    public final BookInfo bookInfo;
    public String extra;

    public ShelfBook(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
