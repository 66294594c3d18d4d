package jp.quadevex.akjrcp.dvdstyler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DVDStylerDataTest {

    private static DVDStylerData twoTitlesets() {
        DVDStylerData data = new DVDStylerData();
        data.addTitle(new DVDStylerTitle("/video/a.mpg", DVDStylerData.createJumpTitle(2)));
        data.addTitle(new DVDStylerTitle("/video/b.mpg", ""));
        data.addTitleset();
        data.addTitle(new DVDStylerTitle("/video/c.mpg", DVDStylerData.createJumpTitle(1, 1)));
        return data;
    }

    private static Element element(Document document, String name, int index) {
        // DOM item returns null past the end, so a wrong index fails the test with a
        // NullPointerException.
        return (Element) document.getElementsByTagName(name).item(index);
    }

    @Test
    public void writesFormat2Project() {
        DVDStylerData data = twoTitlesets();
        data.setAspectRatio(DVDStylerData.ASPECT_RATIO_16x9);
        Document document = data.toDocument();
        Element root = document.getDocumentElement();
        assertEquals("dvdstyler", root.getTagName());
        assertEquals("2", root.getAttribute("format"));
        assertEquals("1", root.getAttribute("emptyMenu"));
        assertEquals(2, document.getElementsByTagName("titleset").getLength());
        assertEquals("16:9", element(document, "video", 1).getAttribute("aspect"));
        assertEquals("jump title 1;", element(document, "pre", 1).getTextContent());
        // The third title's vob is the fifth vob in format 2, but the first title's vob is already
        // the second vob in format 1, so indexes differ by format.
        assertEquals("/video/c.mpg", element(document, "vob", 4).getAttribute("file"));
        assertEquals("jump titleset 1 title 1;", element(document, "post", 1).getTextContent());
        assertEquals(2, document.getElementsByTagName("post").getLength());
        assertEquals("720", element(document, "rect", 0).getAttribute("width"));
    }

    @Test
    public void format1HasNoVideoOrSvg() {
        DVDStylerData data = twoTitlesets();
        data.setFormat(DVDStylerData.VERSION_1);
        Document document = data.toDocument();
        // Format 1 spells the attribute emptymenu in lower case and writes no format attribute;
        // getAttribute gives an empty string for an absent attribute.
        assertEquals("1", document.getDocumentElement().getAttribute("emptymenu"));
        assertEquals("", document.getDocumentElement().getAttribute("format"));
        assertEquals(0, document.getElementsByTagName("video").getLength());
        assertEquals(0, document.getElementsByTagName("svg").getLength());
        assertEquals("spumux", element(document, "menu", 0).getParentNode().getNodeName());
        assertEquals("jump title 1;", element(document, "pre", 0).getTextContent());
        assertEquals("/video/a.mpg", element(document, "vob", 1).getAttribute("file"));
        // Eight chapter marks, one every 15 minutes up to 2:00:00.
        assertEquals("15:00,30:00,45:00,1:00:00,1:15:00,1:30:00,1:45:00,2:00:00",
                element(document, "vob", 1).getAttribute("chapters"));
        data.setFormat(3);
        assertNull(data.toDocument());
    }
}
