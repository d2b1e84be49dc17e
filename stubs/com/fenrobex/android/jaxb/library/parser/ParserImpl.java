// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: reads an XML stream into an annotated object by reflection. The
// root object stands for the document element: its annotated fields are read from that
// element's attributes, text and child elements, matched by local name and, where the
// annotation gives one, namespace URI; a wrapper names the child that holds the elements. A list
// field gets every match (an empty list when its wrapper is there without matches), any other
// field the first match. Unmatched fields keep their initial values.
package com.fenrobex.android.jaxb.library.parser;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;
import com.fenrobex.android.jaxb.library.loger.Log;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ParserImpl implements Parser {

    public ParserImpl(UnMarshalerTypes type) {
        if (type != UnMarshalerTypes.XMLAdapter) {
            throw new IllegalArgumentException("Only XML is parsed here: " + type);
        }
    }

    @Override
    public <T> T parse(Class<T> clazz, InputStream inputStream) throws Exception {
        if (clazz == null) {
            throw new IllegalArgumentException("No class to parse into");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setExpandEntityReferences(false);
        Document document = factory.newDocumentBuilder().parse(inputStream);
        T result = instantiate(clazz);
        readFields(document.getDocumentElement(), result);
        return result;
    }

    private static <T> T instantiate(Class<T> clazz) throws Exception {
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void readFields(Element element, Object object) throws Exception {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                readField(element, object, field);
            }
        }
    }

    private static void readField(Element element, Object object, Field field) throws Exception {
        XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
        XmlElement xmlElement = field.getAnnotation(XmlElement.class);
        if (attribute != null) {
            Attr attr = findAttribute(element, attribute.name(), attribute.namespace());
            if (attr != null) {
                set(field, object, convert(field, field.getType(), attr.getValue()));
            }
        } else if (field.isAnnotationPresent(XmlValue.class)) {
            set(field, object, convert(field, field.getType(), element.getTextContent()));
        } else if (xmlElement != null) {
            XmlElementWrapper wrapper = field.getAnnotation(XmlElementWrapper.class);
            List<Element> containers = new ArrayList<>();
            if (wrapper == null) {
                containers.add(element);
            } else {
                containers.addAll(children(element, wrapper.name(), wrapper.namespace()));
            }
            List<Element> matches = new ArrayList<>();
            for (Element container : containers) {
                matches.addAll(children(container, xmlElement.name(), xmlElement.namespace()));
            }
            boolean adapted = field.isAnnotationPresent(XmlJavaTypeAdapter.class);
            if (!adapted && Collection.class.isAssignableFrom(field.getType())) {
                if (matches.isEmpty() && containers.isEmpty()) {
                    return;
                }
                if (matches.isEmpty() && wrapper == null) {
                    return;
                }
                Class<?> entryType = entryType(field);
                Collection<Object> values = Set.class.isAssignableFrom(field.getType())
                        ? new LinkedHashSet<>() : new ArrayList<>();
                for (Element match : matches) {
                    values.add(value(field, entryType, match));
                }
                set(field, object, values);
            } else if (!matches.isEmpty()) {
                set(field, object, value(field, field.getType(), matches.get(0)));
            }
        }
    }

    private static Object value(Field field, Class<?> type, Element element) throws Exception {
        if (field.isAnnotationPresent(XmlJavaTypeAdapter.class) || isSimple(type)) {
            return convert(field, type, element.getTextContent());
        }
        Object nested = instantiate(type);
        readFields(element, nested);
        return nested;
    }

    private static Class<?> entryType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
            if (argument instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) argument).getRawType();
            }
        }
        return String.class;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type.isEnum();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Field field, Class<?> type, String text) throws Exception {
        XmlJavaTypeAdapter adapterAnnotation = field.getAnnotation(XmlJavaTypeAdapter.class);
        if (adapterAnnotation != null) {
            XmlAdapter adapter = adapterAnnotation.value().getDeclaredConstructor().newInstance();
            return adapter.unmarshal(text);
        }
        String trimmed = text == null ? null : text.trim();
        if (type == String.class || type == Object.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(trimmed);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(trimmed);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(trimmed);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(trimmed);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(trimmed);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(trimmed);
        } else if (type == boolean.class || type == Boolean.class) {
            return "true".equalsIgnoreCase(trimmed) || "1".equals(trimmed);
        } else if (type == char.class || type == Character.class) {
            return trimmed.isEmpty() ? null : trimmed.charAt(0);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, trimmed);
        }
        throw new IllegalArgumentException("No text conversion to " + type + " for " + field);
    }

    private static void set(Field field, Object object, Object value) throws IllegalAccessException {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        field.setAccessible(true);
        field.set(object, value);
        Log.d("read " + field.getName());
    }

    private static Attr findAttribute(Element element, String name, String namespace) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            if (matches(attr, name, namespace)) {
                return attr;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String name, String namespace) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && matches(node, name, namespace)) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static boolean matches(Node node, String name, String namespace) {
        String localName = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        String wanted = name.substring(name.indexOf(':') + 1);
        if (!wanted.equals(localName)) {
            return false;
        }
        return XmlElement.ANY_NS.equals(namespace) || namespace.equals(node.getNamespaceURI());
    }
}
