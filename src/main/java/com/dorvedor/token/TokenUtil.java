/*
 * Produces and checks short codes. generateCode hashes the uppercased register code with the
 * current minute through computeCode, giving a six-digit code that stays the same for a whole
 * minute. isValidCode checks the two check characters of a ten-character code. A properties
 * resource is loaded once when the class initialises.
 */
package com.dorvedor.token;

import com.dorvedor.LiveApplication;
import com.dorvedor.util.AppState;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.Random;

public class TokenUtil
{
	private static Properties properties = null;
	private static final Random random = new Random(); 
    public static  int defaultLength = 5;

    static {
        loadProperties();
    }
    
    // Derives a numeric code from the SHA-1 of the register code, a salt and the minute counter.
    private static String computeCode(long minute, String registerCode, int codeLength) throws NoSuchAlgorithmException {
      int i = 0;
      // Holds the register code bytes, then the salt bytes, then the low 32 bits of the minute
      // counter in big-endian order.
      byte[] bArray = new byte[registerCode.length() + "TOKEN_SALT_PLACEHOLDER".length() + 4];
      
      for (i=0; i < registerCode.length(); ++i) {
          bArray[i] = ((byte) registerCode.charAt(i));
      }
      
      for (int j = 0; j < "TOKEN_SALT_PLACEHOLDER".length(); ++j) {
          bArray[(i++)] = ((byte) "TOKEN_SALT_PLACEHOLDER".charAt(j));
      }
      
      bArray[(i++)] = ((byte) (int) ((minute & 0xFF000000) >> 24));
      bArray[(i++)] = ((byte) (int) ((minute & 0xFF0000) >> 16));
      bArray[(i++)] = ((byte) (int) ((minute & 0xFF00) >> 8));
      bArray[(i++)] = ((byte) (int) (minute & 0xFF));
      
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
      byte[] resultArray = messageDigest.digest(bArray);
      
      long[] resultLong = new long[20];
      
      for (i = 0; i < resultLong.length; ++i) {
          resultLong[i] = (0xFF & resultArray[i]);
      }
      
      // Allows at most 8 digits: the indexes below then reach 14 and 17, inside the 20 SHA-1
      // bytes.
      if (codeLength > 8) {
          return null;
      }

      long[] temp = new long[codeLength];
      
      // Example: bytes 1, 2 and 11 holding 10, 20 and 5 sum to 35, so digit 1 is '5' (48 is '0').
      for (i = 0; i < codeLength; ++i) {
          temp[i] = (resultLong[i] + resultLong[(2 * i)] + resultLong[(10 + i)]);
      }
      
      StringBuffer localStringBuffer = new StringBuffer();

      for (i = 0; i < codeLength; ++i) {
          localStringBuffer.append((char) (int) (48L + temp[i] % 10L));
      }

      return localStringBuffer.toString();
    }
    public static void loadProperties() {
      // If load fails, the exception is logged and properties stays non-null, so later calls do
      // not retry.
      if (properties == null) {
        InputStream localInputStream = null;
        try {
          localInputStream = TokenUtil.class.getResourceAsStream("/com/goldarmor/live800/token/digest.properties");

          properties = new Properties();
          properties.load(localInputStream);
        }
        catch (Exception localException) {
          LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(localException));
        }
        finally
        {
          if (localInputStream != null)
            try {
              localInputStream.close();
            } catch (IOException localIOException3) {
              LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(localIOException3));
            }
        }
      }
    }
    public static boolean isValidCode(String code)
    {
      // Requires exactly 10 characters, compared after uppercasing.
      if ((code == null) || (code.length() != 10)) {
        return false;
      }
      code = code.toUpperCase();
      int i = 0;
      int j = 0;
      for (int k = 0; k < code.length(); ++k) {
        if ((k == 4) || (k == 5)) {
          continue;
        }
        if (code.charAt(k) % 2 == 0)
          j += code.charAt(k);
        else {
          i += code.charAt(k);
        }
      }

      // Skipping positions 4 and 5, even char codes sum into j and odd ones into i. Eight '0's
      // (48) give j = 384; 384 mod 36 = 24 = 'O' and i = 0, so "00000O0000" passes.
      return (code.charAt(4) == "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i % "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length())) && (code
        .charAt(5) == "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(j % "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length()));
    }
    
    public static String generateCode(String registerCode) {
      // A null register code throws here, outside the try.
      registerCode = registerCode.toUpperCase();

      // lastTime shifts the clock in milliseconds; the result counts whole minutes.
      long minute = (System.currentTimeMillis() + AppState.lastTime) / 1000L / 60L;
      
      String code = null;
      try {
          code = computeCode(minute, registerCode, 6);
      }
      catch (Exception localException) {
          LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(localException));
          code = null;
      }
      return code;
    }
    public static void main(String[] args) {
        
    	System.out.println(48);
    	System.out.println(57);
  }
}
