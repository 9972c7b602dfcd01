/*
 * Builds model objects from JSONObject through their JSON constructors and checks how each field
 * type is converted. A numeric string becomes a long, a number becomes a string and a decimal
 * string becomes an int. A JSON null gives null, and a missing key leaves the field's default. The
 * second test covers a model whose fields are filled by its superclass's builder.
 */
package com.pelvofen.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanbevo.lanrelor.rubikdoctor.model.DoctorInfoModel;
import com.lanbevo.lanrelor.rubikdoctor.model.ListItemFaculty;
import com.lanbevo.lanrelor.rubikui.model.ListItemHomePicture;

import org.json.JSONObject;
import org.junit.Test;

public class JsonInjectTest {

    @Test
    public void convertsEachFieldTypeAndKeepsDefaultsForMissingKeys() throws Exception {
        DoctorInfoModel doctor = new DoctorInfoModel(new JSONObject(
                "{\"id\":\"105\",\"name\":\"张伟\",\"position\":null,\"register_fee\":20}"));
        assertEquals(105L, doctor.id);
        assertEquals("张伟", doctor.name);
        assertNull(doctor.position);
        assertEquals("20", doctor.register_fee);
        assertEquals("暂无", doctor.timeStr);

        ListItemHomePicture picture = new ListItemHomePicture(new JSONObject("{\"id\":7,\"res_id\":\"3.9\"}"));
        assertEquals("7", picture.id);
        // The string 3.9 becomes 3, so the decimal part is dropped, not rounded.
        assertEquals(3, picture.res_id);
    }

    @Test
    public void aModelWithoutBuilderUsesItsSuperclassBuilder() throws Exception {
        ListItemFaculty faculty = new ListItemFaculty(new JSONObject("{\"id\":3.0,\"name\":\"儿科\"}"));
        assertEquals(3L, faculty.id);
        assertEquals("儿科", faculty.name);
    }
}
