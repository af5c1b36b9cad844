package com.calmemex.android;
import org.junit.Test;
import static org.junit.Assert.*;
public class SmokeTest { @Test public void r() { assertTrue(R.string.app_name != 0); } }
