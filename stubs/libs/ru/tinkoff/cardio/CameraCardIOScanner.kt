// Stand-in for the Tinkoff card.io scanner (ru.tinkoff.cardio), which the registry does not
// serve: the camera card scanner set in the payment options; this stand-in never scans.
package ru.tinkoff.cardio

class CameraCardIOScanner
