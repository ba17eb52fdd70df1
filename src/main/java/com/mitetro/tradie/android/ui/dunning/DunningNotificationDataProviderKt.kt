package com.mitetro.tradie.android.ui.dunning
