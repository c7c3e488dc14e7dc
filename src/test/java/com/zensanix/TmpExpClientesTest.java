package com.zensanix;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpExpClientesTest {
    @Test
    public void exp() throws Exception {
        ParseUser user = ClientesTest.user();
        ClientesTest.client(user, "Quito", "X", "blanco");
        System.err.println("DEBUG local=" + ParseQuery.getQuery("Clientes").fromLocalDatastore().count());
        ClientesTest.drawer();
        Backend.waitFor("x", () -> true);
        Thread.sleep(3000);
        Backend.waitFor("x", () -> true);
        System.err.println("DEBUG local after drawer=" + ParseQuery.getQuery("Clientes").fromLocalDatastore().count());
    }
}
