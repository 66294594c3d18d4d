/*
 * Formats bytes as two-digit lowercase hex, space separated, sixteen to a line, for logging.
 */
package vsq;

/**
 * 16進ダンプクラス
 * byte[]をlog等にダンプするためのクラス
 *
 */
public class HexDump {

  public static String dump(byte[] ba) {
    StringBuffer ret = new StringBuffer();

    for (int i = 0; i < ba.length;) {
      for (int j = 0; j < 16; j++) {
        String b = Integer.toHexString(0xFF & ba[i]);
        if(b.length()<2)
            b="0"+b;
        ret.append(b+" ");
        i++;
        // The last row always ends with two newlines, this one and the outer one.
        if (i == ba.length) {
          ret.append("\n");
          break;
        }
      }
      ret.append("\n");
    }
    return ret.toString();
  }
}
