import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JTable;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TablePrinter;
import com.pridarel.j2printerworks.J2TextPrinter;

/**
 * What a caller of the library does: a few paragraphs and a small table, given to a J2Printer,
 * shown in the print preview; its Print button prints them to the default printer.
 */
public class PrintExample
{
        public static void main(String[] args) throws Exception
        {
                J2TextPrinter text = new J2TextPrinter(
                        "Quarterly report\n\n"
                        + "Sales grew in every region this quarter, led by the north.\n\n"
                        + "The table below gives the figures by region and month.\n",
                        new Font("Serif", Font.PLAIN, 14));

                JTable table = new JTable(new Object[][] {
                        { "North", "120", "135", "150" },
                        { "South", "90", "95", "110" },
                        { "East", "75", "80", "85" },
                        { "West", "60", "70", "65" } },
                        new Object[] { "Region", "January", "February", "March" });
                J2TablePrinter tablePrinter = new J2TablePrinter(table);

                J2Printer printer = new J2Printer();
                printer.setPrintJobName("J2PrinterWorks example");
                printer.setPrintDialogUsed(false); // Print goes straight to the default printer
                printer.addPageable(text);
                printer.addPageable(tablePrinter);

                JFrame frame = new JFrame("J2PrinterWorks example");
                printer.showPrintPreviewDialog(frame);

                while (printer.isPrinting())
                {
                        Thread.sleep(100);
                }
                text.dispose();
                tablePrinter.dispose();
                frame.dispose();
        }
}
