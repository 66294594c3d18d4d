package jp.quadevex.akjrcp.dvdstyler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.quadevex.akjrcp.akj_betas.wizards.DVDStylerExportWizard;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DVDStylerData {
    public static final String ASPECT_RATIO_4x3="4:3";
    public static final String ASPECT_RATIO_16x9="16:9";
    
    /**
     * A single menu whose pre action is written into every titleset's menu.
     */
    private DVDStylerMenu menu = new DVDStylerMenu();
    private List<DVDStylerTitleset> titlesets = new ArrayList<DVDStylerTitleset>();
    public static final int VERSION_1=1;
    public static final int VERSION_2=2;

    private int format = VERSION_2;
    /**
     * Builds a command string for a pre or post action, for example index 2 gives "jump title 2;".
     */
    public static String createJumpTitle(int index){
        return "jump title " + index + ";";
    }
    /**
     * Jump that also names the titleset: titleset 1, index 2 gives "jump titleset 1 title 2;".
     */
    public static String createJumpTitle(int titleset,int index){
        return "jump titleset "+titleset +" title " + index + ";";
    }
    public static String createJumpVmgmMenu(int index){
        return "call vmgm menu " + index + ";";
    }
    public static String createJumpMenu(int index){
        return "call menu " + index + ";";
    }

    public DVDStylerData() {
        // Makes sure addTitle always has a titleset to add to.
        addTitleset();
    }

    public void addTitleset() {
        titlesets.add(new DVDStylerTitleset());
    }

    /**
     * Builds one pgc with a vob for the title's file and chapters. getPostAction must not be null,
     * since its length is read; an empty action writes no post element.
     */
    public Element toTitleElement(Document document, DVDStylerTitle title) {
        Element pgc = document.createElement("pgc");
        Element vob = document.createElement("vob");
        vob.setAttribute("file", title.getPath());
        vob.setAttribute("chapters", title.getChapters());
        pgc.appendChild(vob);
        String postAction = title.getPostAction();

        if (postAction.length() > 0) {
            Element post = document.createElement("post");
            post.appendChild(document.createTextNode(postAction));
            pgc.appendChild(post);
        }
        return pgc;
    }
    public Document toVersion1Document(){
        // Stays null if creating the builder fails, and that null is then returned.
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
            Element root = document.createElement("dvdstyler");

            root.setAttribute("jumppad", "1");
            // Format 1 writes the attribute as "emptymenu", while format 2 writes "emptyMenu".
            root.setAttribute("emptymenu", "1");
            DVDStylerExportWizard.log.info(root);

            Element vmgm = document.createElement("vmgm");
            Element menus = document.createElement("menus");
            root.appendChild(vmgm);
            vmgm.appendChild(menus);
            DVDStylerTitleset[] sets = titlesets
                    .toArray(new DVDStylerTitleset[titlesets.size()]);

            // One titleset element per DVDStylerTitleset, in the order they were added, each with
            // its own menu program and its titles.
            for (int i = 0; i < sets.length; i++) {
                Element titleset = document.createElement("titleset");
                root.appendChild(titleset);

                Element menus2 = document.createElement("menus");
                titleset.appendChild(menus2);
                Element pgc = document.createElement("pgc");
                menus2.appendChild(pgc);
                Element spumux = document.createElement("spumux");
                pgc.appendChild(spumux);
                Element menu = document.createElement("menu");
                spumux.appendChild(menu);
                menu.setAttribute("videoFormat", "NTSC");
                menu.setAttribute("bgColour", "#000000");
                Element vob = document.createElement("vob");
                pgc.appendChild(vob);
                // The format 1 menu vob has an empty file name and pauses forever.
                vob.setAttribute("file", "");
                vob.setAttribute("pause", "inf");
                Element pre = document.createElement("pre");
                pgc.appendChild(pre);
                Text text = document.createTextNode(this.menu.getPreAction());
                pre.appendChild(text);

                Element titles = document.createElement("titles");
                titleset.appendChild(titles);
                DVDStylerTitle[] stylerTitles = sets[i].getTitles();
                for (int j = 0; j < stylerTitles.length; j++) {
                    titles.appendChild(toTitleElement(document, stylerTitles[j]));
                }
            }
            document.appendChild(root);

            return document;
        } catch (ParserConfigurationException e) {
            // On a builder error only a warning is logged and the method returns null.
            DVDStylerExportWizard.log.warn(e.getMessage());
        }
        return document;
    }
    public Document toVersion2Document() {
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
            Element root = document.createElement("dvdstyler");

            root.setAttribute("jumppad", "1");
            // Besides the format 1 attributes, format 2 also writes a name and format="2".
            root.setAttribute("emptyMenu", "1");
            root.setAttribute("name", "dvd");
            root.setAttribute("format", "2");
            DVDStylerExportWizard.log.info(root);

            Element vmgm = document.createElement("vmgm");
            Element menus = document.createElement("menus");
            root.appendChild(vmgm);
            vmgm.appendChild(menus);
            DVDStylerTitleset[] sets = titlesets
                    .toArray(new DVDStylerTitleset[titlesets.size()]);

            for (int i = 0; i < sets.length; i++) {
                Element titleset = document.createElement("titleset");
                root.appendChild(titleset);

                Element menus2 = document.createElement("menus");
                titleset.appendChild(menus2);
                Element video = document.createElement("video");

                // Only format 2 writes the aspect ratio, taken from aspectRatio as "4:3" or
                // "16:9".
                video.setAttribute("aspect", aspectRatio);
                menus2.appendChild(video);
                Element pgc = document.createElement("pgc");
                menus2.appendChild(pgc);
                Element menu = document.createElement("menu");
                menu.setAttribute("videoFormat", "NTSC");
                menu.setAttribute("bgColour", "#000000");
                Element vob = document.createElement("vob");
                pgc.appendChild(vob);
                vob.setAttribute("pause", "inf");
                // In format 2 the menu goes inside the vob and holds an SVG page of 720 by 480
                // with a black background rectangle and empty defs, objects and buttons groups.
                vob.appendChild(menu);
                Element svg = document.createElement("svg");
                svg.setAttribute("width", "720");
                svg.setAttribute("height", "480");
                menu.appendChild(svg);
                Element rect = document.createElement("rect");
                rect.setAttribute("width", "720");
                rect.setAttribute("height", "480");
                rect.setAttribute("id", "background");
                rect.setAttribute("style", "fill:#000000;");
                svg.appendChild(rect);
                Element defs = document.createElement("defs");
                defs.setAttribute("id", "defs");
                svg.appendChild(defs);
                Element objects = document.createElement("g");
                objects.setAttribute("id", "objects");
                svg.appendChild(objects);
                Element buttons = document.createElement("g");
                buttons.setAttribute("id", "buttons");
                svg.appendChild(buttons);

                Element pre = document.createElement("pre");
                pgc.appendChild(pre);
                Text text = document.createTextNode(this.menu.getPreAction());
                pre.appendChild(text);

                Element titles = document.createElement("titles");
                titleset.appendChild(titles);
                DVDStylerTitle[] stylerTitles = sets[i].getTitles();
                for (int j = 0; j < stylerTitles.length; j++) {
                    titles.appendChild(toTitleElement(document, stylerTitles[j]));
                }
            }
            document.appendChild(root);

            return document;
        } catch (ParserConfigurationException e) {
            DVDStylerExportWizard.log.warn(e.getMessage());
        }
        return document;
    }
    public Document toDocument() {
        // Returns null for a format value that matches neither version.
        if(format==VERSION_1){
            return toVersion1Document();
        }else if(format==VERSION_2){
            return toVersion2Document();
        }
        return null;
    }

    public void addTitle(DVDStylerTitle title) {
        // Adds to the most recently added titleset.
        titlesets.get(titlesets.size() - 1).addTitle(title);
    }
    /**
     * Used only by toVersion2Document.
     */
    private String aspectRatio = ASPECT_RATIO_4x3;
    /**
     * @return the aspectRatio
     */
    public String getAspectRatio() {
        return aspectRatio;
    }
    /**
     * @param aspectRatio the aspectRatio to set
     */
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
    /**
     * @return the format
     */
    public int getFormat() {
        return format;
    }
    /**
     * @param format the format to set
     */
    public void setFormat(int format) {
        this.format = format;
    }
}
