package com.fenvorix.app.tally.models
