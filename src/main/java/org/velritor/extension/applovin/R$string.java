package org.velritor.extension.applovin;
