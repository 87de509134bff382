/*
 * Starts MainActivity with or without a saved login in the USERBUNDLE preferences and checks which
 * activity it opens next: JoinActivity with none, HomeActivity when the stored user has m_set_tag
 * 1 (even with set_tag 0), and ChooseActivity when both tags are 0.
 */
package com.evvivo.a36zhen;

import android.content.Context;

import com.evvivo.a36zhen.activity.ChooseActivity;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.JoinActivity;
import com.evvivo.a36zhen.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J1: the launcher routes by the stored login. */
public class StartTest extends AppTest {

    /**
     * A null userJson writes nothing, so the launcher finds no saved login; commit() writes
     * synchronously, so the values are stored before MainActivity starts and reads them.
     */
    private String routeWith(String userJson) {
        if (userJson != null) {
            context().getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE).edit()
                    .putString("user", userJson).putString("username", "a@b.c").putString("passsword", "pw").commit();
        }
        return nextStarted(start(MainActivity.class)).getComponent().getClassName();
    }

    @Test
    public void noStoredLoginOpensJoin() {
        assertEquals(JoinActivity.class.getName(), routeWith(null));
    }

    @Test
    public void storedLoginOpensHomeOnceTagsAreSet() {
        assertEquals(HomeActivity.class.getName(),
                routeWith("{\"success\":true,\"msg\":\"\",\"user\":{\"id\":1,\"token\":\"t\",\"set_tag\":0,\"m_set_tag\":1}}"));
    }

    @Test
    public void storedLoginWithoutTagsOpensChoose() {
        assertEquals(ChooseActivity.class.getName(),
                routeWith("{\"success\":true,\"msg\":\"\",\"user\":{\"id\":1,\"token\":\"t\",\"set_tag\":0,\"m_set_tag\":0}}"));
    }
}
