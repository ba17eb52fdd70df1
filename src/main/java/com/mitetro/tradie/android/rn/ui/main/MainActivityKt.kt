package com.mitetro.tradie.android.rn.ui.main
