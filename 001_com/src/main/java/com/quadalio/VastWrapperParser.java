package com.quadalio;

import com.quadalio.ad.view.video.vast.model.VASTCompanionAd;
import com.quadalio.ad.view.video.vast.model.VASTCreative;
import com.quadalio.ad.view.video.vast.model.VASTExtension;
import com.quadalio.ad.view.video.vast.model.VASTMediaFile;
import com.quadalio.ad.view.video.vast.model.VASTModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Parses a VAST document (given as XML or as the url to fetch it from), following Wrapper ads to
 * their inline ads up to {@link #MAX_WRAPPER_DEPTH} levels, and picks the media of each inline ad.
 * parse answers 0 on success, or an error code: 2 no document, 3 malformed XML, 4 too many
 * wrappers, 5 no playable media.
 */
public class VastWrapperParser {
    public static final int OK = 0;
    public static final int ERROR_NO_DOCUMENT = 2;
    public static final int ERROR_XML = 3;
    public static final int ERROR_WRAPPER_DEPTH = 4;
    public static final int ERROR_NO_MEDIA = 5;
    public static final int MAX_WRAPPER_DEPTH = 5;

    private final VastPicker picker;
    private final ArrayList<VASTModel> vastModels = new ArrayList<>();
    private final ArrayList<VASTModel> wrapperModels = new ArrayList<>();

    public VastWrapperParser(VastPicker picker) {
        this.picker = picker;
    }

    public ArrayList<VASTModel> getVastModels() {
        return vastModels;
    }

    public ArrayList<VASTModel> getWrapperModels() {
        return wrapperModels;
    }

    public int parse(String vastOrUrl) {
        vastModels.clear();
        wrapperModels.clear();
        int code = parse(vastOrUrl, 0);
        if (code != OK) {
            return code;
        }
        if (vastModels.isEmpty()) {
            return ERROR_NO_DOCUMENT;
        }
        boolean anyMedia = false;
        for (VASTModel model : vastModels) {
            if (VastCreativeSelector.pickVideos(model, picker)) {
                anyMedia = true;
            }
        }
        return anyMedia ? OK : ERROR_NO_MEDIA;
    }

    private int parse(String vastOrUrl, int depth) {
        if (depth > MAX_WRAPPER_DEPTH) {
            return ERROR_WRAPPER_DEPTH;
        }
        String xml = vastOrUrl == null ? null : vastOrUrl.trim();
        if (xml == null || xml.isEmpty()) {
            return ERROR_NO_DOCUMENT;
        }
        if (!xml.startsWith("<")) {
            xml = fetch(xml);
            if (xml == null) {
                return ERROR_NO_DOCUMENT;
            }
        }
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser without this feature; external entities resolve to nothing below
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            doc = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return ERROR_XML;
        }
        NodeList ads = doc.getElementsByTagName("Ad");
        for (int i = 0; i < ads.getLength(); i++) {
            Element ad = (Element) ads.item(i);
            VASTModel model = new VASTModel();
            model.setAdId(ad.getAttribute("id"));
            Element wrapper = child(ad, "Wrapper");
            Element body = wrapper != null ? wrapper : child(ad, "InLine");
            if (body == null) {
                continue;
            }
            model.setAdSystem(text(child(body, "AdSystem")));
            model.setAdTitle(text(child(body, "AdTitle")));
            for (Element e : all(body, "Impression")) {
                addIfText(model.getImpressions(), e);
            }
            for (Element e : all(body, "Error")) {
                addIfText(model.getErrors(), e);
            }
            readCreatives(body, model);
            readExtension(body, model);
            if (wrapper != null) {
                model.setWrapperUrl(text(child(wrapper, "VASTAdTagURI")));
                wrapperModels.add(model);
                int code = parse(model.getWrapperUrl(), depth + 1);
                if (code != OK) {
                    return code;
                }
            } else {
                vastModels.add(model);
            }
        }
        return OK;
    }

    private static void readCreatives(Element body, VASTModel model) {
        for (Element linear : all(body, "Linear")) {
            VASTCreative creative = new VASTCreative();
            creative.setDuration(text(child(linear, "Duration")));
            if (linear.hasAttribute("skipoffset")) {
                creative.setSkipOffset(linear.getAttribute("skipoffset"));
            }
            ArrayList<VASTMediaFile> files = new ArrayList<>();
            for (Element m : all(linear, "MediaFile")) {
                VASTMediaFile file = new VASTMediaFile();
                file.setValue(text(m));
                file.setType(m.getAttribute("type"));
                file.setDelivery(m.getAttribute("delivery"));
                file.setWidth(number(m.getAttribute("width")));
                file.setHeight(number(m.getAttribute("height")));
                if (m.hasAttribute("bitrate")) {
                    file.setBitrate(number(m.getAttribute("bitrate")));
                }
                files.add(file);
            }
            creative.setMediaFiles(files);
            for (Element t : all(linear, "Tracking")) {
                String url = text(t);
                if (url != null) {
                    creative.addTracking(t.getAttribute("event"), url);
                }
            }
            creative.setClickThrough(text(child(child(linear, "VideoClicks"), "ClickThrough")));
            for (Element c : all(linear, "ClickTracking")) {
                addIfText(creative.getClickTrackings(), c);
            }
            model.getCreativeList().add(creative);
        }
        for (Element c : all(body, "Companion")) {
            VASTCompanionAd companion = new VASTCompanionAd();
            companion.setWidth(number(c.getAttribute("width")).intValue());
            companion.setHeight(number(c.getAttribute("height")).intValue());
            Element res = child(c, "StaticResource");
            if (res != null) {
                companion.setStaticValue(text(res));
                companion.setStaticType(res.getAttribute("creativeType"));
            }
            companion.setHtmlValue(text(child(c, "HTMLResource")));
            companion.setClickThrough(text(child(c, "CompanionClickThrough")));
            model.getCompanionAdList().add(companion);
        }
    }

    private static void readExtension(Element body, VASTModel model) {
        VASTExtension extension = null;
        for (Element ext : all(body, "Extension")) {
            NodeList children = ext.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n instanceof Element && n.getNodeName().startsWith("Ky_")) {
                    if (extension == null) {
                        extension = new VASTExtension();
                    }
                    extension.put(n.getNodeName(), text((Element) n));
                }
            }
        }
        model.setExtensionBean(extension);
    }

    private static BigInteger number(String value) {
        try {
            return new BigInteger(value.trim());
        } catch (Exception e) {
            return BigInteger.ZERO;
        }
    }

    private static void addIfText(java.util.List<String> list, Element e) {
        String t = text(e);
        if (t != null) {
            list.add(t);
        }
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static ArrayList<Element> all(Element parent, String name) {
        ArrayList<Element> out = new ArrayList<>();
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            out.add((Element) list.item(i));
        }
        return out;
    }

    private static String text(Element e) {
        if (e == null) {
            return null;
        }
        String t = e.getTextContent();
        t = t == null ? null : t.trim();
        return t == null || t.isEmpty() ? null : t;
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
