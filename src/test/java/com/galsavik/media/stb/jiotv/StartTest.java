package com.galsavik.media.stb.jiotv;

import static org.junit.Assert.assertTrue;

import com.galsavik.media.stb.jiotv.activities.HomeActivity;
import com.galsavik.media.stb.jiotv.activities.IndexActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsLoginForm() throws Exception {
        IndexActivity activity = startToLoginForm();
        assertTrue(visible(activity.findViewById(R.id.userName)));
    }

    @Test
    public void loginReachesHome() throws Exception {
        HomeActivity home = logInToHome();
        assertTrue(visible(home.findViewById(R.id.channel_fragment)));
    }
}
