/* Stand-in for Firebase Realtime Database's error (see FirebaseDatabase); the in-memory database never fails. */
package com.google.firebase.database;

/**
 * No message or code, unlike Firebase's DatabaseError.
 */
public class DatabaseError {
}
