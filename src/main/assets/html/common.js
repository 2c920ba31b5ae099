// Shared by the restaurant pages: the app answers HybridBridge.Native({CMD, DATA}) and calls
// myFunction(n) and changeFontSize(n).
function cmd(command, data) {
	HybridBridge.Native(JSON.stringify({ CMD: command, DATA: data }));
}

function share(command) {
	cmd(command, [{ IMAGE: document.body.getAttribute('data-image'), BODY: document.title }]);
}

// 0 local, 1 second language, 2 Korean
function myFunction(n) {
	var texts = document.querySelectorAll('.lang');
	for (var i = 0; i < texts.length; i++) {
		texts[i].hidden = (i != n);
	}
}

// 0 small, 1 normal, 2 large
function changeFontSize(n) {
	document.body.style.fontSize = [85, 100, 130][n] + '%';
}
