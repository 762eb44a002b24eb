/*
 * Writes a JsonForm holding text with quotes, a backslash, a newline and Chinese characters, plus
 * an integer. Its toString is parsed with Gson, and the test expects the text back unchanged, the
 * integer as a number, and exactly the two keys added.
 */
package com.obnonia.cakestudy.network.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A form written as JSON, read back with the JSON library the server stand-in uses. */
@RunWith(RobolectricTestRunner.class)
public class JsonFormTest {

    @Test
    public void userTextComesBackAsTyped() {
        String text = "他说：\"a\\b 是集合\"\n第二行";
        JsonForm form = new JsonForm();
        form.addParam("note", text);
        form.addParam("grade", 1);

        JsonObject read = new Gson().fromJson(form.toString(), JsonObject.class);

        assertEquals(text, read.get("note").getAsString());
        assertEquals(1, read.get("grade").getAsInt());
        assertEquals(2, read.size());
    }
}
