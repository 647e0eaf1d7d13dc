package org.velritor.extension.facebook;
