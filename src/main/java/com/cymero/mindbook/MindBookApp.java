package com.cymero.mindbook;

import com.orm.SugarApp;

/**
 * Application class named in the manifest; SugarApp sets up the Sugar ORM database.
 */
public class MindBookApp extends SugarApp {
}
