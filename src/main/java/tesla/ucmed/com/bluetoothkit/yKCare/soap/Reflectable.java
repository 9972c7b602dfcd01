/*
 * Copies values between a bean's fields and a SOAP object by reflection, pairing each field with
 * the SOAP element of the same name. fromSoap reads text from the SOAP object and converts it to
 * the field's type, and toSoap writes each non-null field back as text. Only fields declared by
 * the concrete subclass are visited, so fields inherited from an intermediate class are skipped.
 * Renaming a subclass field changes which element it maps to, and failures are printed rather than
 * thrown.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

import android.util.Base64;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 通过反射将soap中的元素赋值给java bean。
 * 字段名必须与soap中的元素名一致。
 */
public abstract class Reflectable {

    /**
     * A field keeps its current value when its element is missing, cannot be read, or has the text
     * "anyType{}". Types other than Date, String, primitive short/int/long/float/double and arrays
     * are ignored, so a boxed Integer or a boolean field is never filled.
     */
    public void fromSoap(SoapObject obj) {
        Class<?> c = this.getClass();
        try {
            Field[] classFields = c.getDeclaredFields();
            for (int i = 0; i < classFields.length; i++) {
                Class<?> fieldType = classFields[i].getType();//字段类型
                Field f = c.getDeclaredField(classFields[i].getName());
                Object attr = null;
                // Any exception from the lookup is swallowed and treated as an absent element.
                try {
                    attr = obj.f(classFields[i].getName());//字段值
                } catch (Exception e) {
                }
                if (attr != null) {
                    String strTemp = attr.toString();
                    if (strTemp.equals("anyType{}")) {
                        continue;
                    }
                    f.setAccessible(true);
                    // A Date is tried first as a millisecond count, then as text with the 'T'
                    // separator turned into a space and parsed in the default time zone. Text that
                    // fits neither form sets the field to null.
                    if (fieldType.equals(Date.class)) {
                        Long timStamp = null;
                        try {
                            timStamp = Long.valueOf(strTemp);
                        } catch (Exception e) {
                        }
                        if (timStamp != null) {
                            f.set(this, new Date(timStamp));
                        } else {
                            String strDatetime = strTemp.replace('T', ' ');
                            DateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date d = null;
                            try {
                                d = dataformat.parse(strDatetime);
                            } catch (Exception e) {
                            }
                            f.set(this, d);
                        }
                    } else if (fieldType.equals(String.class)) {
                        f.set(this, strTemp);
                    } else if (fieldType.equals(Short.TYPE)) {//short
                        try {
                            f.set(this, Short.valueOf(strTemp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fieldType.equals(Integer.TYPE)) {//int
                        try {
                            f.set(this, Integer.valueOf(strTemp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (fieldType.equals(Long.TYPE)) {//long
                        try {
                            f.set(this, Long.valueOf(strTemp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fieldType.equals(Float.TYPE)) {//float
                        try {
                            f.set(this, Float.valueOf(strTemp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fieldType.equals(Double.TYPE)) {//double
                        try {
                            f.set(this, Double.valueOf(strTemp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fieldType.isArray()) {
                        try {
                            f.set(this, Base64.decode(strTemp, Base64.DEFAULT));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Primitive fields are boxed and so always written, while null reference fields are left out.
     * Dates go out in the pattern fromSoap parses, with 'T' between date and time, and every other
     * value goes out as its toString text.
     */
    public void toSoap(SoapObject obj) {
        Class<?> c = this.getClass();
        try {
            Field[] fs = c.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                Class<?> fieldType = fs[i].getType();
                Field f = c.getDeclaredField(fs[i].getName());
                f.setAccessible(true);
                Object attr = null;
                try {
                    attr = f.get(this);
                } catch (Exception e) {
                }
                if (attr != null) {
                    if (fieldType.equals(Date.class)) {
                        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDatetime = dataformat.format((Date) attr).replace(' ', 'T');
                        obj.e(fs[i].getName(), strDatetime);
                        continue;
                    }
                    String strAttr = attr.toString();
                    obj.e(fs[i].getName(), strAttr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
