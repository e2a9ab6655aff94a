// Stand-in for the host's order status document.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

public interface IOrderStatus {
    void setFrom(IParty party);

    IParty getFrom();

    void setFromDBID(String strDBID);

    void setDocumentDate(Date date);

    void setEntryDate(Date date);

    void setMyPODBID(String strDBID);

    void setMyPOID(BigDecimal bdPOID);

    void setYourPODBID(String strDBID);

    void setYourPOID(BigDecimal bdPOID);

    void setPONumber(String strPONumber);

    IOrderStatusLine addLine();
}
