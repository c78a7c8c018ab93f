package com.evtebex.savingninjaprincess.controllers;

/**
 * Camera helper that TheGame holds a field of; nothing calls a member yet.
 */
public class CameraHelper {
}
