/*
 * Checks each bean class against its BeanInfo through the standard Introspector, then drives
 * several enumerated property editors with a sample value. One test covers both halves, so a
 * failing bean stops the editor checks.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The beans in a GUI builder: every BeanInfo loads, and the property editors run. */
public class BeanInfoTest
{
        @Test
        public void everyBeanInfoLoadsWithItsPropertiesAndEveryEditorKindRuns() throws Exception
        {
                // Each row holds the bean class, a fresh instance of its BeanInfo, and one
                // property name that introspection must report for that class.
                Object[][] beans = {
                        { J2Printer.class, new J2PrinterBeanInfo(), "numberOfCopies" },
                        { J2Printer14.class, new J2Printer14BeanInfo(), "crossPlatformDialogs" },
                        { J2PrinterWebStart.class, new J2PrinterWebStartBeanInfo(), "numberOfCopies" },
                        { J2Pageable.class, new J2PageableBeanInfo(), "scale" },
                        { J2TextPrinter.class, new J2TextPrinterBeanInfo(), "WYSIWYG" },
                        { J2TablePrinter.class, new J2TablePrinterBeanInfo(), "columnHeaderPrinting" },
                        { J2TreePrinter.class, new J2TreePrinterBeanInfo(), "tree" },
                        { J2ListPrinter.class, new J2ListPrinterBeanInfo(), "list" },
                        { J2PanelPrinter.class, new J2PanelPrinterBeanInfo(), "pageRule" },
                        { J2FlowPrinter.class, new J2FlowPrinterBeanInfo(), "flowables" } };
                for (Object[] bean : beans)
                {
                        Class<?> type = (Class<?>)bean[0];
                        // Introspector finds the matching BeanInfo by name, so a misnamed or
                        // broken BeanInfo shows up here as a missing property.
                        BeanInfo info = Introspector.getBeanInfo(type);
                        List<String> names = new ArrayList<>();
                        for (PropertyDescriptor p : info.getPropertyDescriptors()) names.add(p.getName());
                        assertTrue(type + " " + names, names.contains(bean[2]));
                        // The cast to SimpleBeanInfo gives access to getAdditionalBeanInfo, whose
                        // first entry must describe the bean's direct superclass.
                        BeanInfo[] more = ((SimpleBeanInfo)bean[1]).getAdditionalBeanInfo();
                        assertEquals(type.getSuperclass(), more[0].getBeanDescriptor().getBeanClass());
                }

                // Each editor is built with an owning BeanInfo instance, and each stands for an
                // integer-valued choice property.
                PropertyEditorSupport[] editors = {
                        new J2PageableBeanInfo$OrientationPropertyEditor(new J2PageableBeanInfo()),
                        new J2PrinterBeanInfo$HeaderStylePropertyEditor(new J2PrinterBeanInfo()),
                        new J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor(new J2TextPrinterBeanInfo()),
                        new J2ListPrinterBeanInfo$VerticalAlignmentPropertyEditor(new J2ListPrinterBeanInfo()),
                        new J2TablePrinterBeanInfo$ColumnStylePropertyEditor(new J2TablePrinterBeanInfo()) };
                for (PropertyEditorSupport editor : editors)
                {
                        // The value 1 is a valid choice for every editor listed, so it must map to
                        // a tag and appear in the Java initialization string.
                        editor.setValue(Integer.valueOf(1));
                        // a property sheet shows the tag that names the value (the tags are hidden and empty)
                        assertTrue(Arrays.asList(editor.getTags()).contains(editor.getAsText()));
                        assertTrue(editor.getTags().length >= 3);
                        assertTrue(editor.getJavaInitializationString().contains("1"));
                }
        }
}
