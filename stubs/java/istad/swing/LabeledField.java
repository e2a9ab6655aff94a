// Stand-in for the host's captioned text field.
package istad.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel {
    final JLabel lblCaption = new JLabel();
    final JTextField tfValue = new JTextField();

    public LabeledField() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(lblCaption);
        add(tfValue);
    }

    public void setCaption(String strCaption) {
        lblCaption.setText(strCaption);
    }

    public void setColumns(int nColumns) {
        tfValue.setColumns(nColumns);
    }

    public void setValue(String strValue) {
        tfValue.setText(strValue);
    }

    public String getValue() {
        return tfValue.getText();
    }

    public void addActionListener(ActionListener listener) {
        tfValue.addActionListener(listener);
    }
}
