// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: composes an annotated object into a DOM document by reflection.
// The object's annotated fields become the children of the document (so the root object holds
// one @XmlElement field: the root element), each nested object's fields the children and
// attributes of its element. Fields are written in the order of their names. Element and
// attribute names are written literally ("t:ItemId", "xmlns:t"), null fields are left out, a
// collection gives one element per entry, and fields that share a wrapper name in a row share
// one wrapper element.
package com.fenrobex.android.jaxb.library.composer;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;
import com.fenrobex.android.jaxb.library.adapters.AdapterException;
import com.fenrobex.android.jaxb.library.composer.providers.ProviderTypes;
import com.fenrobex.android.jaxb.library.composer.providers.abstractProvider.UMO;
import com.fenrobex.android.jaxb.library.loger.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ComposerImpl implements Composer {

    public ComposerImpl(ProviderTypes type) {
        if (type != ProviderTypes.XMLProvider) {
            throw new IllegalArgumentException("Only XML is composed here: " + type);
        }
    }

    @Override
    public Object compose(Object object) throws AdapterException {
        if (object == null) {
            throw new AdapterException("Nothing to compose");
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            new Writer(document).writeFields(document, object);
            return new UMO(document);
        } catch (ParserConfigurationException e) {
            throw new AdapterException("No XML document builder", e);
        }
    }

    /** All instance fields of the class and its superclasses, sorted by name. */
    static List<Field> sortedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        Collections.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));
        return fields;
    }

    private static final class Writer {
        private final Document mDocument;
        private final Map<Node, Boolean> mWrappers = new IdentityHashMap<>();

        Writer(Document document) {
            mDocument = document;
        }

        void writeFields(Node parent, Object object) throws AdapterException {
            for (Field field : sortedFields(object.getClass())) {
                XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
                XmlElement element = field.getAnnotation(XmlElement.class);
                XmlElementWrapper wrapper = field.getAnnotation(XmlElementWrapper.class);
                boolean isValue = field.isAnnotationPresent(XmlValue.class);
                if (attribute == null && element == null && wrapper == null && !isValue) {
                    continue;
                }
                Object value = read(field, object);
                if (value == null) {
                    continue;
                }
                if (attribute != null) {
                    if (!(parent instanceof Element)) {
                        throw new AdapterException("Attribute " + attribute.name() + " has no element");
                    }
                    ((Element) parent).setAttribute(attribute.name(), text(field, value));
                } else if (isValue) {
                    parent.appendChild(mDocument.createTextNode(text(field, value)));
                } else if (element == null) {
                    throw new AdapterException("Field " + field + " names a wrapper but no element");
                } else {
                    Node target = wrapper == null ? parent : wrapperFor(parent, wrapper.name());
                    boolean adapted = field.isAnnotationPresent(XmlJavaTypeAdapter.class);
                    if (!adapted && value instanceof Collection) {
                        for (Object entry : (Collection<?>) value) {
                            if (entry != null) {
                                writeElement(target, element.name(), field, entry);
                            }
                        }
                    } else {
                        writeElement(target, element.name(), field, value);
                    }
                }
            }
        }

        private Node wrapperFor(Node parent, String name) {
            Node last = parent.getLastChild();
            if (last != null && mWrappers.containsKey(last) && name.equals(last.getNodeName())) {
                return last;
            }
            Element wrapper = mDocument.createElement(name);
            parent.appendChild(wrapper);
            mWrappers.put(wrapper, Boolean.TRUE);
            return wrapper;
        }

        private void writeElement(Node parent, String name, Field field, Object value) throws AdapterException {
            Element child = mDocument.createElement(name);
            parent.appendChild(child);
            if (field.isAnnotationPresent(XmlJavaTypeAdapter.class) || isSimple(value.getClass())) {
                child.setTextContent(text(field, value));
            } else {
                writeFields(child, value);
            }
        }

        private static Object read(Field field, Object object) throws AdapterException {
            try {
                field.setAccessible(true);
                return field.get(object);
            } catch (IllegalAccessException | RuntimeException e) {
                throw new AdapterException("Can't read " + field, e);
            }
        }
    }

    static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type.isEnum();
    }

    /** The text of a value: through the field's adapter when it names one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String text(Field field, Object value) throws AdapterException {
        XmlJavaTypeAdapter adapterAnnotation = field.getAnnotation(XmlJavaTypeAdapter.class);
        if (adapterAnnotation == null) {
            return String.valueOf(value);
        }
        try {
            XmlAdapter adapter = adapterAnnotation.value().getDeclaredConstructor().newInstance();
            Object marshalled = adapter.marshal(value);
            Log.d("adapted " + field.getName() + " -> " + marshalled);
            return marshalled == null ? "" : String.valueOf(marshalled);
        } catch (Exception e) {
            throw new AdapterException("Adapter failed on " + field, e);
        }
    }
}
