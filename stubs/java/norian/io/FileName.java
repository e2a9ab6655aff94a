// Stand-in for the host's file name helper.
package norian.io;

public class FileName {
    public static String zapBadCharacters(String strName) {
        return strName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");
    }
}
