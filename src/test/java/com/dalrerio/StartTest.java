package com.dalrerio;

import org.junit.Test;
import testsupport.AppDriver;

public class StartTest {

    @Test
    public void startsOnTheSplashScreenAndSplashLeadsToTheLoginPage() throws Exception {
        AppDriver app = AppDriver.start();
        app.waitForForm("SplashScreen");
        app.press("Splash");
        app.waitForForm("LoginPage");
        app.find("MobileNumberField");
        app.find("PasswordField");
        app.find("LoginButton");
    }
}
