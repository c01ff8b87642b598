/* Stand-in for the ad SDK's helper that the splash screen holds (ads are not shown here). */
package rg

class k_2
