// Stand-in for the host's print job: a "file:pdf:PATH" target writes the documents as a PDF (PDFBox).
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class PrinterJob {
    final String strTarget;
    final ArrayList<String> alLines = new ArrayList<>();
    boolean bFrontAndBack;
    boolean bLaunch;

    public PrinterJob(UserContext context, Component cmp, String strTarget) {
        this.strTarget = strTarget;
    }

    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }

    public void setLaunch(boolean b) {
        bLaunch = b;
    }

    public void setAttachmentFactory(UserContext context, String strKind, CHSC_PO po, String strFileName) {
    }

    public void print(List<String> alDocuments) {
        alLines.addAll(alDocuments);
    }

    public void closePrinter() throws Exception {
        if (!strTarget.startsWith("file:pdf:")) return;
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                cs.newLineAtOffset(50, 740);
                for (String strLine : alLines) {
                    cs.showText(strLine);
                    cs.newLineAtOffset(0, -16);
                }
                cs.endText();
            }
            doc.save(strTarget.substring("file:pdf:".length()));
        }
    }
}
